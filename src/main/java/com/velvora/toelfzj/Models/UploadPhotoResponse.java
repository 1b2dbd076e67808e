/*
 * Holds one UploadPhotoData as its data payload on top of BaseBean; its toString prints a fixed
 * label, not the payload.
 */
package com.velvora.toelfzj.Models;

public class UploadPhotoResponse extends BaseBean {
    private static final long serialVersionUID = -8586315926024060898L;
    private UploadPhotoData data;

    public UploadPhotoData getData() {
        return data;
    }

    public void setData(UploadPhotoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UploadPhotoResponse []";
    }

}
