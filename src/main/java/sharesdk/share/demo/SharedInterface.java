/*
 * Lists the four share-panel modes, edit page on or off crossed with grid on or off, plus the
 * showShared entry point.
 */
package sharesdk.share.demo;

public interface SharedInterface {

    public enum SharedEnum {
        withEditNine,                   //带编辑框，带九宫格
        withoutEditNine,             //不带编辑框，带九宫格
        withEditNoNine,                   //带编辑框，不带九宫格
        withoutEditNoNine           //不带编辑框，不带九宫格
    }

    void showShared();

}
