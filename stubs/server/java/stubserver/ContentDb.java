package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the vendor's backend: builds the app's content databases (SQLite) from the seed
 * text files: seed/schema_*.sql gives the tables, seed/db/TABLE.tsv their rows.
 */
final class ContentDb {
    private ContentDb() {
    }

    /** Creates dbFile with the tables of the schema file and the rows of their seed files. */
    static void build(Path seedDir, String schemaFile, Path dbFile) throws IOException, SQLException {
        Files.deleteIfExists(dbFile);
        String schema = Files.readString(seedDir.resolve(schemaFile), StandardCharsets.UTF_8);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dbFile.toAbsolutePath())) {
            c.setAutoCommit(false);
            try (Statement st = c.createStatement()) {
                for (String ddl : stripComments(schema).split(";")) {
                    String sql = ddl.trim();
                    if (!sql.isEmpty()) {
                        st.execute(sql);
                    }
                }
            }
            for (String table : tables(c)) {
                fill(c, table, Tsv.read(seedDir.resolve("db").resolve(table + ".tsv")));
            }
            c.commit();
        }
    }

    static void createTable(Path dbFile, String ddl) throws SQLException, IOException {
        Files.deleteIfExists(dbFile);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dbFile.toAbsolutePath());
             Statement st = c.createStatement()) {
            st.execute(ddl);
        }
    }

    private static String stripComments(String s) {
        StringBuilder b = new StringBuilder();
        for (String line : s.split("\n")) {
            if (!line.trim().startsWith("--")) {
                b.append(line).append('\n');
            }
        }
        return b.toString();
    }

    private static List<String> tables(Connection c) throws SQLException {
        List<String> names = new ArrayList<>();
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT name FROM sqlite_master WHERE type='table'")) {
            while (rs.next()) {
                names.add(rs.getString(1));
            }
        }
        return names;
    }

    private static void fill(Connection c, String table, List<Map<String, String>> rows) throws SQLException {
        if (rows.isEmpty()) {
            return;
        }
        List<String> cols = new ArrayList<>(rows.get(0).keySet());
        StringBuilder sql = new StringBuilder("INSERT INTO " + table + " (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < cols.size(); i++) {
            sql.append(i == 0 ? "" : ",").append('"').append(cols.get(i)).append('"');
            marks.append(i == 0 ? "?" : ",?");
        }
        sql.append(") VALUES (").append(marks).append(')');
        try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
            for (Map<String, String> row : rows) {
                for (int i = 0; i < cols.size(); i++) {
                    ps.setString(i + 1, row.get(cols.get(i)));
                }
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    /** Runs a read query with bound values; each row maps column label to value. */
    static List<Map<String, Object>> query(Connection c, String sql, Object... args) {
        List<Map<String, Object>> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i), rs.getObject(i));
                    }
                    out.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
        return out;
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        }
        return bos.toByteArray();
    }

    /** Short content hash of the seed folder: the DB issue number changes only when the seed does. */
    static String seedHash(Path seedDir) throws IOException {
        try (Stream<Path> files = Files.walk(seedDir)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                md.update(seedDir.relativize(p).toString().getBytes(StandardCharsets.UTF_8));
                md.update(Files.readAllBytes(p));
            }
            StringBuilder b = new StringBuilder();
            for (byte x : md.digest()) {
                b.append(String.format("%02x", x));
            }
            return b.substring(0, 12);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
