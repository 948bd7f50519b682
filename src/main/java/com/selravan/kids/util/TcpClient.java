/*
 * Sends one JSON string to GlobalParams.ip on port 11645 as a UTF-8 body prefixed by its 4-byte
 * length, then reads one reply framed the same way. It returns the reply text, or null if
 * connecting, writing or reading throws an IOException. try-with-resources closes the socket on
 * both paths.
 */
package com.selravan.kids.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import com.selravan.kids.extra.GlobalParams;

public class TcpClient {
    public static String SocketClient(String json) {
        String result = null;
        try (Socket socket = new Socket(GlobalParams.ip, 11645)) {
            DataOutputStream dao = new DataOutputStream(
                    socket.getOutputStream()); // 获得输出流
            //send package
            byte[] bjson = json.getBytes("utf8");
            int len = bjson.length;
            byte[] blen = new byte[4];
            byte[] sbuf = new byte[len + 4];
            // Writes len most significant byte first: i=3 fills blen[0]. For example, len 300
            // gives 00 00 01 2C, the same order readInt uses for the reply header.
            for (int i = 3; i >= 0; i--) {
                blen[Math.abs(i - 3)] = (byte) (len >> i * 8);
            }
            System.arraycopy(blen, 0, sbuf, 0, 4);
            System.arraycopy(bjson, 0, sbuf, 4, len);
            dao.write(sbuf);

            // recieve package
            DataInputStream dis = new DataInputStream(
                    socket.getInputStream());
            // the body, as long as the 4-byte length header says
            byte[] readBuf = new byte[dis.readInt()];
            // Blocks until the whole body arrives. An early end of stream throws EOFException,
            // which is an IOException, so the method returns null.
            dis.readFully(readBuf);

            // disconnect
            dis.close();
            dao.close();
            socket.close();
            result = new String(readBuf, "utf8");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
