/*
 * Holds a disease name and picture URL as a serializable bean; the name getter uses
 * AppCommonMethod.getStringField.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 病种
 */
public class DiseaseBean extends BaseBean {

    private static final long serialVersionUID = 8420376374342950975L;
    private String name;// 病种名
    private String url;// 图片地址

    public String getName() {
        return AppCommonMethod.getStringField(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Passes the stored value through AppCommonMethod.getImagePath, so this getter can differ from
     * the raw url that toString prints.
     */
    public String getUrl() {
        return AppCommonMethod.getImagePath(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DiseaseBean [name=" + name + ", url=" + url + "]";
    }

}
