/*
 * Holds one prediction as Gson reads it from JSON, with the id, expert_id, datetime, header, text
 * and result keys filling the matching fields. The expert_id key matches the one that ExpertTO
 * reads.
 */
package kz.ixtavio.server.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.MessageFormat;

import kz.ixtavio.enums.PredictionStatus;

public class PredictionTO implements Serializable {

	private static final long serialVersionUID = 473275019853598947L;
	@SerializedName("id")
	private long id;
	@SerializedName("expert_id")
	private long expertId;
	@SerializedName("datetime")
	private long datetime;
	@SerializedName("header")
	private String header;
	@SerializedName("text")
	private String text;
	/**
	 * Gson fills this from the constants of PredictionStatus, and a reply without the result key
	 * leaves it null.
	 */
	@SerializedName("result")
	private PredictionStatus result;

	public long getDatetime() {
		return datetime;
	}

	public long getExpertId() {
		return expertId;
	}

	public String getHeader() {
		return header;
	}

	public long getId() {
		return id;
	}

	public PredictionStatus getResult() {
		return result;
	}

	public String getText() {
		return text;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setResult(PredictionStatus result) {
		this.result = result;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// The text leaves out id and result, so two predictions that differ only in those fields
		// log the same.
		return MessageFormat.format("PredictionTO<expertId [{0}], dateTime[{1}], header [{2}], text [{3}]>", expertId, datetime, header, text);
	}

}
