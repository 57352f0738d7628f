package cn.uc.gamesdk.example;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.global.GameParamInfo;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.LibCallBackType;
import cn.uc.gamesdk.global.UniversalCallback;
import cn.uc.gamesdk.update.channel.PackParamReader;
import cn.uc.gamesdk.update.http.HttpWorker2;
import cn.uc.gamesdk.update.http.SdkResponse;
import cn.uc.gamesdk.update.http.ServerUrls;
import cn.uc.gamesdk.update.http.ServiceNames;
import cn.uc.gamesdk.update.login2.LoginData;
import sdkserver.SdkServerStub;

/**
 * The game's part, run under Robolectric as the Android host: it hands the library its context,
 * parameters and listener, points it at the SDK server (here the stand-in), resolves its channel id
 * and makes one login call. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GameParamInfo param = new GameParamInfo();
		param.setGameId(1001);
		GlobalVars.gameParam = param;
		GlobalVars.libListener = new UniversalCallback<LibCallBackType>() {
			public void callback(int code, LibCallBackType type) {
				System.out.println("SDK event: " + type + " (" + code + ")");
			}
		};

		SdkServerStub server = SdkServerStub.start(Files.createTempDirectory("sdk-server").toFile());
		try {
			ServerUrls.putServerUrl("ucid", server.url("/cs/data/host"));
			GlobalVars.packChannelId = PackParamReader.getChannelId(GlobalVars.context);
			System.out.println("channel id: " + GlobalVars.packChannelId);

			LoginData login = new LoginData();
			login.setName("player");
			login.setPassword("secret");
			SdkResponse response = HttpWorker2.postRequest(ServiceNames.UCID_LOGIN, login, "{\"sid\":\"\"}");
			System.out.println(ServiceNames.UCID_LOGIN + " -> " + response.toJsonString());
		} finally {
			server.stop();
		}
	}
}
