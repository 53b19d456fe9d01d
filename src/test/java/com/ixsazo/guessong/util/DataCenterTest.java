/*
 * Checks that a user's head icon is downloaded from the test server only after the head icon time
 * stamp advances, and that otherwise the bytes fetched earlier come back, with each user's icon
 * kept apart.
 */
package com.ixsazo.guessong.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.ByteString;
import com.ixsazo.guessong.FetchManager;
import com.ixsazo.guessong.GameTest;
import com.mhmobile.guessong.Gs;

import org.junit.Test;

public class DataCenterTest extends GameTest {
	/**
	 * Stores the bytes as this user's avatar on the test server through a profile change; the
	 * response is not checked.
	 */
	void setAvatar(String userid, byte[] icon) {
		FetchManager.connect(Gs.ChangeProfileRequest.newBuilder().setUserid(userid)
				.setAvatar(ByteString.copyFrom(icon)).build());
	}

	@Test
	public void downloadsANewerIconElseReadsTheCache() {
		String userid = signIn();
		setAvatar(userid, new byte[] {1, 2, 3});
		new DataCenter(app);
		assertNull(DataCenter.requestHeadIconImage(app, userid));

		DataCenter.setHeadIconTimeStamp(5);
		assertArrayEquals(new byte[] {1, 2, 3}, DataCenter.requestHeadIconImage(app, userid));
		assertEquals(5, GameCenterPrefences.getHeadIconTimeStamp(app));

		setAvatar(userid, new byte[] {4, 5});
		// The server now holds {4, 5}, but with the time stamp still at 5 the earlier bytes are
		// expected; only raising it to 6 brings the new ones.
		assertArrayEquals(new byte[] {1, 2, 3}, DataCenter.requestHeadIconImage(app, userid));
		DataCenter.setHeadIconTimeStamp(6);
		assertArrayEquals(new byte[] {4, 5}, DataCenter.requestHeadIconImage(app, userid));

		String other = FetchManager.connect(Gs.AccessRequest.newBuilder().setMac("other").build()).getUserid();
		setAvatar(other, new byte[] {7});
		assertArrayEquals(new byte[] {7}, DataCenter.requestHeadIconImage(app, other));
		// Fetching the other user's icon must leave this user's bytes as they were.
		assertArrayEquals(new byte[] {4, 5}, DataCenter.requestHeadIconImage(app, userid));
	}
}
