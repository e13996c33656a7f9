/*
 * Plain data holder for one album grouping photos, with a count and a selection flag.
 */
package com.belmelor.axy.ui.activity.comment.model;

import java.util.List;

/**
 * 相册的bean对象
 *
 */
public class AlbumItemDetails {
	public String bucketName;
	public int count = 0;
	public List<PhotoItemDetails> imageList;
	public boolean selected = false;

}
