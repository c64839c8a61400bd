// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): Weibo cannot be had here, so shares are only logged.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
