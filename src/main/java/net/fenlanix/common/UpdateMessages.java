/*
 * Progress notices sent to observers: a key, usually one of the constants below, paired with
 * optional data. Instances come only from the factory methods. There are no setters, so the key
 * and data stay fixed once the message is created.
 */
package net.fenlanix.common;

public final class UpdateMessages {
	



	public static final String JOB_STARTED = "Started Transformation";
	
	public static final String DOCUMENT_CONTENTS_READ_FINISHED = "Finished Reading Document Contents";

	public static final String DOCUMENT_CONTENTS_READ_FAILED = "Reading Document Contents Failed";
	
	public static final String HTML_TRANSFORMATION_STARTED = "Starting transforming Document To XHTML";
	
	public static final String HTML_TRANSFORMATION_FINISHED = "Finished transforming Document To XHTML";
	public static final String HTML_TRANSFORMATION_FAILED = "Failed To Transform Document To HTML";
	
	public static final String PREVIEW_IMAGE_CREATION_STARTED  ="Started creating preview";
	public static final String PREVIEW_IMAGE_CREATION_FINISHED  ="Finished creating preview";
	public static final String PREVIEW_IMAGE_CREATION_FAILED  ="Failed To create preview";
	
	private Object data;
	private String key;
	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}
	
	
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	
	
	/**
	 * Private so that every message goes through createUpdateMessage.
	 */
	private UpdateMessages(String key, Object data){
		this.key = key;
		this.data = data;
	}
	
	
	public static UpdateMessages createUpdateMessage(String key, Object data) {
		return new UpdateMessages( key, data);
	}
	
	
	public static UpdateMessages createUpdateMessage( String key) {
		// Passes null as the data, so getData returns null for messages built this way.
		return createUpdateMessage( key,null);
	}
	
	
	
	
}
