/*
 * Sends one JSON string over TCP to GlobalParams.ip on a fixed port and returns the single reply.
 * Both directions use the same framing: a 4-byte big-endian byte count, then that many UTF-8
 * bytes. Each call opens its own socket, and an unresolvable host or any I/O failure is printed
 * and yields null.
 */
package com.selravan.kids.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import com.selravan.kids.extra.GlobalParams;

public class TcpPointClient {

    private static final int PORT = 11645;

    public static String SocketClient(String json) {
        String result = null;
        try (Socket socket = new Socket(GlobalParams.ip, PORT)) {
            DataOutputStream dao = new DataOutputStream(socket.getOutputStream());
            byte[] bjson = json.getBytes("utf8");
            int len = bjson.length;
            byte[] blen = new byte[4];
            byte[] sbuf = new byte[len + 4];
            // 4-byte big-endian length prefix
            for (int i = 3; i >= 0; i--) {
                // Math.abs(i - 3) puts the highest byte first, so a length of 300 is written as 0,
                // 0, 1, 44.
                blen[Math.abs(i - 3)] = (byte) (len >> (i * 8));
            }
            System.arraycopy(blen, 0, sbuf, 0, 4);
            System.arraycopy(bjson, 0, sbuf, 4, len);
            dao.write(sbuf);

            DataInputStream dis = new DataInputStream(socket.getInputStream());
            byte[] lengthHeader = new byte[4];
            dis.readFully(lengthHeader);
            // Masking each byte with 0xff stops sign extension, so a header byte of 0xC8 adds 200,
            // not -56.
            int bodyLength = ((lengthHeader[0] & 0xff) << 24) | ((lengthHeader[1] & 0xff) << 16) | ((lengthHeader[2] & 0xff) << 8) | (lengthHeader[3] & 0xff);
            byte[] body = new byte[bodyLength];
            dis.readFully(body);
            dis.close();
            dao.close();
            socket.close();
            result = new String(body, "utf8");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
