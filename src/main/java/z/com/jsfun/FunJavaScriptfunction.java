package z.com.jsfun;

/** The "phone" bridge of the web pages; the pages call none of its members. */
public class FunJavaScriptfunction {
}
