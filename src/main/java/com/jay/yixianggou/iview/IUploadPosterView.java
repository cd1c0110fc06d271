/*
 * Poster upload view that supplies the id as a String and the image as a File, whereas
 * IUploadPosterModel.getData takes the id as an int.
 */
package com.jay.yixianggou.iview;

import java.io.File;

public interface IUploadPosterView {
    String getId();
    File getPosterFile();
    void onUpLoadPosterSuccess(String message);
    void onUpLoadPosterErro(String message);
}
