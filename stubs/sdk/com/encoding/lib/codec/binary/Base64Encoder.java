// Stand-in for the Base64Encoder the upload code names: standard Base64 text from java.util.Base64.
package com.encoding.lib.codec.binary;

import java.util.Base64;

public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
