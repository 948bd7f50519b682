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
        String s = null;
        try (Socket socket = new Socket(GlobalParams.ip, PORT)) {
            DataOutputStream dao = new DataOutputStream(socket.getOutputStream());
            byte[] bjson = json.getBytes("utf8");
            int len = bjson.length;
            byte[] blen = new byte[4];
            byte[] sbuf = new byte[len + 4];
            // 4-byte big-endian length prefix
            for (int i = 3; i >= 0; i--) {
                byte b = (byte) (len >> (i * 8));
                blen[Math.abs(i - 3)] = b;
            }
            System.arraycopy(blen, 0, sbuf, 0, 4);
            System.arraycopy(bjson, 0, sbuf, 4, len);
            byte[] data = sbuf;
            dao.write(data);

            DataInputStream dis = new DataInputStream(socket.getInputStream());
            byte[] belngth = new byte[4];
            dis.readFully(belngth);
            int totlelen = ((belngth[0] & 0xff) << 24) | ((belngth[1] & 0xff) << 16) | ((belngth[2] & 0xff) << 8) | (belngth[3] & 0xff);
            byte[] b2 = new byte[totlelen];
            dis.readFully(b2);
            dis.close();
            dao.close();
            socket.close();
            s = new String(b2, "utf8");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
