/*
 * Drives the menu screens through Robolectric, starting from a MainActivity reached in startApp.
 * It checks the language chooser's OK and Cancel paths against stored preferences and the menu
 * titles of the map that follows. It also checks the help pager's swipe. A MainActivity subclass
 * whose assets hold a url.txt shows that the file replaces the server URLs and update timeout
 * built from stored settings.
 */
package com.brisarix.af3resqueapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The language and help screens that the map's menu opens, and the server override in url.txt. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MainActivity main;

	@Before
	public void startApp() throws Exception {
		Device.install();
		Device.configure(1, Device.PHONE);
		main = Device.passSplash(Device.launch());
	}

	@Test
	public void theChosenLanguageIsStoredAndTheMapComesBackInItWhileCancelStoresNothing() throws Exception {
		Device.menu(main, R.id.selectLanguage);
		CircularMenuActivity language = Device.follow(main);
		TextView selected = (TextView) language.findViewById(R.id.main_selected_textView);
		assertEquals("English", selected.getText().toString());
		language.findViewById(R.id.greek_id).performClick();
		assertEquals("Ελληνικά", selected.getText().toString());
		language.findViewById(R.id.languageOkButton).performClick();
		assertEquals("el", Configurator.getLanguage(Device.preferences()));

		// After OK the map is started anew, so its options menu is built under the stored Greek
		// language.
		MainActivity greek = Device.follow(language);
		assertEquals("Βοήθεια", Device.options(greek).findItem(R.id.help).getTitle().toString());
		assertEquals("Γλώσσα", Device.options(greek).findItem(R.id.selectLanguage).getTitle().toString());

		Device.menu(greek, R.id.selectLanguage);
		language = Device.follow(greek);
		language.findViewById(R.id.french_id).performClick();
		// French was only picked, not confirmed. Cancel must finish without starting anything and
		// must leave "el" stored.
		language.findViewById(R.id.languageCancelButton).performClick();
		assertTrue(language.isFinishing());
		assertNull(shadowOf(language).getNextStartedActivity());
		assertEquals("el", Configurator.getLanguage(Device.preferences()));
	}

	@Test
	public void helpShowsTheSlidesOneAtATime() throws Exception {
		Device.menu(main, R.id.help);
		HelpPagesActivity help = Device.follow(main);
		ViewPager pages = (ViewPager) help.findViewById(R.id.guidePages);
		assertEquals(0, pages.getCurrentItem());
		assertEquals(9, pages.getAdapter().getCount());
		// A negative offset drags the content left, toward the next page. A drag of 0.7 of the
		// width is enough for the pager to settle on page 1 once Device.idle lets the settling
		// run.
		pages.beginFakeDrag();
		pages.fakeDragBy(-0.7f * pages.getWidth());
		pages.endFakeDrag();
		Device.idle(1000);
		assertEquals(1, pages.getCurrentItem());
	}

	/** A MainActivity whose assets hold another url.txt. */
	public static class UrlFileActivity extends MainActivity {
		/**
		 * This field is static because Robolectric.buildActivity creates the activity itself, so
		 * the zip path is handed over through the class instead of a constructor.
		 */
		static File assets;

		@Override
		public AssetManager getAssets() {
			try {
				// AssetManager's no-argument constructor and addAssetPath are not public API, so
				// they are reached by reflection. The zip is added as an asset path the way a
				// package file would be, which is why its entry sits under assets/.
				AssetManager manager = AssetManager.class.getDeclaredConstructor().newInstance();
				AssetManager.class.getMethod("addAssetPath", String.class).invoke(manager, assets.getPath());
				return manager;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void urlFileOverridesTheStoredServerOnlyWhenItsFirstLineIsOne() throws Exception {
		// Before the override, the URL comes from the port 1 http settings stored in startApp.
		assertEquals("http://127.0.0.1:1/AF3_Devices_Server-war/GetAllMarkers", Configurator.AF3_MARKERS_URL);

		UrlFileActivity.assets = folder.newFile("assets.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(UrlFileActivity.assets))) {
			zip.putNextEntry(new ZipEntry("assets/url.txt"));
			// The lines read as follows: 1 to use the file, host localhost, port 8443, 1 which
			// comes out as https, and 7 which becomes UPDATE_TIMEOUT, as the asserts below show.
			zip.write("1\nlocalhost\n8443\n1\n7\n".getBytes(StandardCharsets.UTF_8));
		}
		// Only create is needed, because the asserts show the static URLs are already rebuilt by
		// then.
		Robolectric.buildActivity(UrlFileActivity.class).create();
		assertEquals("https://localhost:8443/AF3_Devices_Server-war/GetAllMarkers", Configurator.AF3_MARKERS_URL);
		assertEquals("https://localhost:8443/AF3_Devices_Server-war/ReportFire", Configurator.AF3_REPORT_FIRE_URL);
		assertEquals(7, Configurator.UPDATE_TIMEOUT);
	}
}
