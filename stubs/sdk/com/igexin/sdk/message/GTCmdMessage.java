// Stand-in for Getui's GTCmdMessage: the result of a command sent to the push client (none are sent).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
