package z.com.jsfun;

/** The "js" bridge of the web pages; the pages call none of its members. */
public class FunJavaScript {
}
