/*
 * Pins SoapStub's reply handling: parse keeps the code before the bar in status and appends
 * MediaID, so "0|Uploaded" with id 17 gives "0|17"; unparsable text, and an upload that gets no
 * reply, both give "null|null".
 */
package com.cymero.soap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload handler's reply, read into the "code|mediaId" that surveyClient splits. */
@RunWith(RobolectricTestRunner.class)
public class MediaReplyTest {
	@Test
	public void replyGivesCodeAndMediaId() {
		SoapStub stub = new SoapStub();
		assertEquals("0|17", stub.parse("{\"status\":\"0|Uploaded\",\"MediaID\":\"17\"}"));
		assertEquals("786|", stub.parse("{\"status\":\"786|No file\",\"MediaID\":\"\"}"));
		assertEquals("null|null", stub.parse("not json"));
	}

	@Test
	public void uploadThatGetsNoReplyIsAFailure() {
		assertEquals("null|null", new SoapStub().mediaUpload("S1", "no-such-file", "SID101"));
	}
}
