/*
 * Holds one banner as Gson maps it from JSON. The banner_link key fills the click link,
 * picture_link fills the image address, and isEmpty tells whether both are set.
 */
package kz.ixtavio.server.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.MessageFormat;

public class BannerTO implements Serializable {

	private static final long serialVersionUID = -29851804122154643L;
	@SerializedName("banner_link")
	private String clickLink;
	@SerializedName("picture_link")
	private String imageUrl;

	public String getClickLink() {
		return clickLink;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * True when either link is null, for example after a reply without picture_link; an empty
	 * string still counts as set.
	 */
	public boolean isEmpty() {
		return getClickLink() == null || getImageUrl() == null;
	}

	public void setClickLink(String clickLink) {
		this.clickLink = clickLink;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		return MessageFormat.format("BannerTO<ClickLink [{0}], ImageUrl[{1}]>", clickLink, imageUrl);
	}

}
