package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the vendor's backend: writes the app's bundled asset databases
 * (src/main/assets/SERVER_DB.db, SERVER_QRCODE_DB.db, USER_LOG_DB.db, IS_NEW_DB.db) from the
 * seed, the same builds the stub server serves for download.
 *
 * Regenerate from /work/main (test classpath = target/test-classes plus sqlite-jdbc):
 *   java -cp <test classpath> stubserver.AssetDbBuilder [seedDir] [assetsDir]
 * defaults: stubs/server/seed and src/main/assets.
 */
public final class AssetDbBuilder {
    private AssetDbBuilder() {
    }

    public static void main(String[] args) throws Exception {
        Path seed = Paths.get(args.length > 0 ? args[0] : "stubs/server/seed");
        Path assets = Paths.get(args.length > 1 ? args[1] : "src/main/assets");
        Files.createDirectories(assets);
        ContentDb.build(seed, "schema_main.sql", assets.resolve("SERVER_DB.db"));
        ContentDb.build(seed, "schema_qr.sql", assets.resolve("SERVER_QRCODE_DB.db"));
        ContentDb.createTable(assets.resolve("USER_LOG_DB.db"),
                "CREATE TABLE USER_LOG (ID INTEGER PRIMARY KEY AUTOINCREMENT, MEMBER_ID TEXT, ACTION TEXT, "
                        + "SECTION_ID INTEGER, CATEGORY_ID INTEGER, ITEM_ID INTEGER, REMARKS TEXT, LOG_DATE TEXT)");
        ContentDb.createTable(assets.resolve("IS_NEW_DB.db"), "CREATE TABLE IS_NEW (ITEM_ID INTEGER)");
        System.out.println("asset DBs written to " + assets.toAbsolutePath());
    }
}
