/* Stand-in for the native iconv library that QRActivity loads: empty, the decoding runs in Java (ZXing). */
