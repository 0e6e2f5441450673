package com.cymero.soap;

/**
 * The reply of the gateway's GetQuestion: the question text.
 */
public class QuestionResponse {
	private String Response;

	public String getResponse() {
		return Response;
	}
}
