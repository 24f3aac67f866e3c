/*
 * Carries one expert as Gson maps it from JSON, with the expert_id, full_name and avatar keys
 * filling the id, name and avatar. It is filled either by Gson or through the three-argument
 * constructor.
 */
package kz.ixtavio.server.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.MessageFormat;

public class ExpertTO implements Serializable {

	private static final long serialVersionUID = 7870603086191737987L;
	@SerializedName("expert_id")
	private long expertId;
	@SerializedName("full_name")
	private String fullName;
	@SerializedName("avatar")
	private String avatar;

	/**
	 * Gson uses this no-argument constructor before it sets the fields, so a reply without
	 * expert_id leaves the id at 0.
	 */
	public ExpertTO() {

	}

	public ExpertTO(long expertId, String fullName, String avatar) {
		this.expertId = expertId;
		this.fullName = fullName;
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getExpertId() {
		return expertId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String toString() {
		return MessageFormat.format("ExpertTO<expertId [{0}], fio[{1}]}, avatar [{2}>", expertId, fullName, avatar);
	}

}
