/*
 * Tests how PackParamReader resolves the channel id from the packed asset and from a record on
 * external storage. It also covers its prefixed parameters, its pack-file MD5 check and the game's
 * package identity. The record is JSON under ucgamesdk/<gameId>/config with installTime,
 * channelId, and channelIdEncrypt. channelIdEncrypt is the Base64 of ByteCodec's form of the id.
 * Card state is set through ShadowEnvironment for each test.
 */
package cn.uc.gamesdk.update.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.update.security.Base64Util;
import cn.uc.gamesdk.update.security.ByteCodec;
import cn.uc.gamesdk.update.util.FileUtil;

public class PackParamReaderTest extends SdkTestCase {
	private static final String PACKED_CHANNEL = "CH_1001";

	/**
	 * The path is keyed by the game id from SdkTestCase, so here it is ucgamesdk/1001/config under
	 * external storage.
	 */
	private File record() {
		return new File(Environment.getExternalStorageDirectory(), "ucgamesdk/" + GAME_ID + "/config");
	}

	private JSONObject readRecord() throws Exception {
		return new JSONObject(FileUtil.readFile(record()));
	}

	/**
	 * Writes a record in the same shape the reader is expected to produce, so a test can plant one
	 * with a chosen install time and id.
	 */
	private void writeRecord(long installTime, String channelId) throws Exception {
		JSONObject json = new JSONObject();
		json.put("installTime", installTime);
		json.put("channelId", channelId);
		json.put("channelIdEncrypt", Base64Util.encode(ByteCodec.encode(channelId)));
		record().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(record());
		out.write(json.toString().getBytes());
		out.close();
	}

	@Test
	public void theChannelIdComesFromTheAssetThenFromTheSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		assertEquals(PACKED_CHANNEL, PackParamReader.getChannelId(GlobalVars.context));
		JSONObject saved = readRecord();
		assertEquals(PACKED_CHANNEL, saved.getString("channelId"));
		assertEquals(PACKED_CHANNEL, ByteCodec.decode(Base64Util.decode(saved.getString("channelIdEncrypt"))));
		// The saved install time is expected to equal the game's current one, which is 0 in this
		// environment.
		assertEquals(0, saved.getLong("installTime"));

		// A record whose install time matches is expected to win over the asset, so the card is
		// consulted before the asset.
		writeRecord(0, "CH_SD");
		assertEquals("CH_SD", PackParamReader.getChannelId(GlobalVars.context));
	}

	@Test
	public void aRecordOfAnotherInstallationIsRewrittenFromTheAsset() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 12345 differs from the current install time 0, so this record counts as another
		// installation's and must be replaced.
		writeRecord(12345, "CH_OLD");

		assertEquals(PACKED_CHANNEL, PackParamReader.getChannelId(GlobalVars.context));
		assertEquals(PACKED_CHANNEL, readRecord().getString("channelId"));
		assertEquals(0, readRecord().getLong("installTime"));
	}

	@Test
	public void withoutRecordOrAssetKeyTheDefaultChannelIsSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An empty paramCache stands for a pack file with no channel key, so the default JY_2 is
		// expected and saved; the finally block puts null back so the empty cache does not carry
		// into later tests.
		setStatic(PackParamReader.class, "paramCache", new HashMap<String, String>());
		try {
			assertEquals("JY_2", PackParamReader.getChannelId(GlobalVars.context));
			assertEquals("JY_2", readRecord().getString("channelId"));
		} finally {
			setStatic(PackParamReader.class, "paramCache", null);
		}
	}

	@Test
	public void withoutACardTheAssetIsReadEveryTimeAndNothingWritten() throws Exception {
		// With the card removed, both calls must fall back to the asset and the record must never
		// be created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		assertEquals(PACKED_CHANNEL, PackParamReader.getChannelId(GlobalVars.context));
		assertEquals(PACKED_CHANNEL, PackParamReader.getChannelId(GlobalVars.context));
		assertFalse(record().exists());
	}

	@Test
	public void prefixedParamsKeepTheFirstOfARepeatedKey() {
		// Only keys starting with ext_ are expected, two of them, and for a key that appears twice
		// the first value is kept.
		HashMap<String, String> params = PackParamReader.getParamsWithPrefix("ext_");
		assertEquals(2, params.size());
		assertEquals("s1.example", params.get("ext_server"));
		assertEquals("a=b", params.get("ext_mode"));
	}

	@Test
	public void thePackFileCountsAsChangedUntilItsMd5IsSaved() {
		// Before any MD5 has been saved the pack file counts as changed; once savePackFileMd5
		// records the current digest, the same file is expected to count as unchanged.
		assertTrue(PackParamReader.isPackFileChanged(GlobalVars.context));
		PackParamReader.savePackFileMd5();
		assertFalse(PackParamReader.isPackFileChanged(GlobalVars.context));
	}

	@Test
	public void theGamesIdentityComesFromItsManifest() {
		// The package name and version code 7 are expected from the game's manifest.
		assertEquals("com.example.game", PackParamReader.getPackageName(GlobalVars.context));
		assertEquals(7, PackParamReader.getVersionCode(GlobalVars.context));
	}
}
