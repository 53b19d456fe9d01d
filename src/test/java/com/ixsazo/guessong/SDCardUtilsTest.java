/*
 * Points SDCardUtils at a temporary folder and checks that the first save creates the folder with
 * a .nomedia file beside the saved file, and that the bytes read back match.
 */
package com.ixsazo.guessong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SDCardUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesFindsAndReadsFilesBesideANomediaFile() throws Exception {
		String dir = tmp.getRoot() + "/gs/";
		SDCardUtils.setSDCARD(dir);
		// The folder does not exist until something is saved.
		assertFalse(SDCardUtils.hasDIR());
		assertFalse(SDCardUtils.checkFileExists("song.bin"));
		SDCardUtils.saveFile("song.bin", new byte[] {1, 2, 3});
		assertTrue(SDCardUtils.hasDIR());
		assertTrue(new File(dir, ".nomedia").isFile());
		assertTrue(SDCardUtils.checkFileExists("song.bin"));
		assertArrayEquals(new byte[] {1, 2, 3}, SDCardUtils.getFile("song.bin"));
	}
}
