/*
 * Mutable holder for a result made of an index, a message, a boolean state and a token. Its
 * getters and setters store and return the fields without checks, and unset fields are 0, false or
 * null.
 */
package com.raltetix.news.zunyirb.yanbian;

public class Addmodify {

    private int Idx;
    private String Message;
    private boolean State;
    private String Token;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int Idx) {
        this.Idx = Idx;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Named getState rather than isState, so bean tools that expect the is-prefix for booleans
     * will not pick it up.
     */
    public boolean getState() {
        return State;
    }

    public void setState(boolean State) {
        this.State = State;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
