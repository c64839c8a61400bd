package com.cytenor.anterroom.common.container;

/**
 * Parameters of a web page menu entry, as the page sends them under "Params": the address the
 * entry opens.
 */
public class MenuParams {
    public String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
