// Stand-in for the AR SDK's hidden-string helper, which can't be had: the maker's strings stay
// hidden, so this decodes nothing and hands back the text it is given.
package sdk.lorbenor;

public class TextSplitHelper {

    public static String split(int key, String text) {
        return text;
    }
}
