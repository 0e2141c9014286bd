/*
 * Holds an outcome flag, SUCCESS or ERROR, together with message text that grows as messages are
 * appended; the no-argument constructor starts at SUCCESS, and setResult can change the flag
 * later.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.Saving;

public class ResultSaving {
    public enum RESULT{SUCCESS, ERROR}
    private String mMessage = "";
    private RESULT mResult;

    public ResultSaving(){
        mResult = RESULT.SUCCESS;
        mMessage = "";
    }

    public ResultSaving(RESULT result){
        mResult = result;
        mMessage = "";
    }

    /**
     * Empty string unless appendMessage has added text.
     */
    public String getMessage() {
        return mMessage;
    }

    public RESULT getResult() {
        return mResult;
    }

    /**
     * Skips empty input and ends each added message with a newline, so appending "a", "" and "b"
     * gives "a\nb\n".
     */
    public void appendMessage(String message) {
        if(message.length()>0) mMessage += (message + "\n");
    }

    public void setResult(RESULT result) {
        mResult = result;
    }
}
