-- Schema of the till QR DB (SERVER_QRCODE_DB.db); lower-case column names as app/pos/TillIdLookup reads them.
CREATE TABLE TILL_ID(id INTEGER, store_code TEXT, store_name TEXT, store_till TEXT, pos_id TEXT);
