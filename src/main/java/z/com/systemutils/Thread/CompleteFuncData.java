package z.com.systemutils.Thread;

/** Receives the result of a finished step, such as the text of a dialog. */
public interface CompleteFuncData {
    void success(String result);
}
