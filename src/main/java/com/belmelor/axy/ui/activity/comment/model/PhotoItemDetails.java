/*
 * Plain record of one photo; being Serializable lets lists of it travel in intent extras, as the
 * zoom screen does.
 */
package com.belmelor.axy.ui.activity.comment.model;

import java.io.Serializable;

/**
 * 相册的详细信息bean对象
 *
 */
public class PhotoItemDetails implements Serializable {
    private static final long serialVersionUID = -7188270558443739436L;
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
}
