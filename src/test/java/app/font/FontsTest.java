package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import db.TextDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    private Context context;
    private SQLiteDatabase db;

    @Before
    public void freshHelper() throws Exception {
        Field instance = TextDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        db = TextDatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /** A bundled font copied out of the assets, as a user's file named fileName. */
    private File userFile(String fileName) throws Exception {
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getAssets().open(FontFileUtils.FONTS_DIR + "/DejaVuSerif.ttf");
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    private File zip(String entryName, byte[] content) throws Exception {
        File file = new File(context.getCacheDir(), "fonts.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(content);
            out.closeEntry();
        }
        return file;
    }

    private FavoriteFont lastInstalled() {
        ArrayList fonts = FontFileUtils.getFonts(context);
        return (FavoriteFont) fonts.get(fonts.size() - 1);
    }

    @Test
    public void installCopiesTheFontAndNamesItFromTheFile() throws Exception {
        File source = userFile("serif.ttf");
        assertTrue(FontInstaller.installFont(context, source.getPath(), null, true));
        FavoriteFont font = lastInstalled();
        assertTrue(font.isFromFile());
        assertEquals("DejaVu Serif", font.getName());
        assertTrue(new File(font.getPath()).exists());
        assertFalse(font.getPath().equals(source.getPath()));
    }

    @Test
    public void renameChangesTheListedName() throws Exception {
        FontInstaller.installFont(context, userFile("serif.ttf").getPath(), null, false);
        String path = lastInstalled().getPath();
        assertTrue(FontInstaller.renameFont(context, path, "My serif"));
        assertEquals("My serif", lastInstalled().getName());
        assertEquals(path, lastInstalled().getPath());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        FontInstaller.installFont(context, userFile("serif.ttf").getPath(), null, false);
        String path = lastInstalled().getPath();
        assertTrue(FontInstaller.deleteFont(context, path));
        assertFalse(new File(path).exists());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "user_fonts"));
    }

    @Test
    public void getFontsListsBundledThenInstalledWithFavourites() throws Exception {
        new FavoriteFont("DejaVuSansMono.ttf", true).save(db);
        FontInstaller.installFont(context, userFile("serif.ttf").getPath(), null, false);
        ArrayList fonts = FontFileUtils.getFonts(context);
        assertEquals(5, fonts.size());
        for (int i = 0; i < 4; i++) {
            FavoriteFont font = (FavoriteFont) fonts.get(i);
            assertFalse(font.isFromFile());
            assertEquals(font.getName().equals("DejaVuSansMono.ttf"), font.isSelected());
            assertTrue(font.loadTypeface(context) != null);
        }
        assertTrue(((FavoriteFont) fonts.get(4)).isFromFile());
    }

    @Test
    public void zipWithOneFontInstallsIt() throws Exception {
        byte[] font = java.nio.file.Files.readAllBytes(userFile("serif.ttf").toPath());
        assertTrue(new FontImporter().importFont(context, zip("family/serif.ttf", font).getPath()));
        assertEquals("DejaVu Serif", lastInstalled().getName());
    }

    @Test
    public void zipWithoutFontsIsRefused() throws Exception {
        String path = zip("readme.txt", "not a font".getBytes()).getPath();
        assertFalse(new FontImporter().importFont(context, path));
        assertEquals(context.getString(R.string.cant_install_file_title) + " " + path, ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "user_fonts"));
    }
}
