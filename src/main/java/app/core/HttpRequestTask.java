/*
 * Sends one request to the server as a Runnable and turns the reply into a status byte and a body,
 * while keeping play statistics in static fields that persist across runs. run maps the request
 * code to a command number and a fallback error byte. sendRequest parses the reply that exchange
 * returns. exchange does the HTTP POST: it wraps the caller's bytes in a header, passes the result
 * through Mid.encode, sends it behind a three-byte marker, then finds the same marker in the reply
 * and returns the Mid.decode result. The static counters are loaded, added to, reset and saved
 * through the "hmgs" record, and writeStats fixes their byte layout.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import z.playw.basket.Mid;

public final class HttpRequestTask implements Runnable
{
    /**
     * Written into the header of every request, right after the two zero bytes.
     */
    public static byte protocolVersion = 1;
    /**
     * Set to 1 and persisted before a code-0 request, and cleared to 0 only when that request gets
     * status 0; it is the first byte of the stats record.
     */
    public static byte busy = 0;
    /**
     * Counts code-0 requests answered with status 0. Being a byte it wraps, and sendRequest turns
     * a wrap to 0 into 1.
     */
    public static byte successCount = 0;
    /**
     * Totals that addStats has accumulated since the last successful code-0 request, which resets
     * them; totalSeconds holds whole seconds.
     */
    private static long totalSeconds = 0L;
    private static int totalHits = 0;
    private static int totalMisses = 0;
    private static int totalBonus = 0;

    /**
     * Request kind chosen by the caller: 0, 2 and 3 send a command, and any other value makes run
     * do nothing.
     */
    private int code = 0;
    /**
     * Byte that sendRequest puts alone in responseBody when it fails; run sets it per request kind
     * before sending.
     */
    private byte errorCode = 0;
    /**
     * Status byte from the reply, where 0 is treated as success; it holds 6 before a request and
     * after any failure.
     */
    public int responseCode = 6;
    /**
     * Holds the reply body that follows the status byte, or a single error byte after a failure;
     * it is left unchanged when the reply has no body.
     */
    public ByteArrayInputStream responseBody;
    /**
     * Caller-built payload appended after the header; exchange closes it once sent.
     */
    public ByteArrayOutputStream requestBody;
    /**
     * -1 while exchange looks for the reply marker, then the decoded payload size.
     */
    public long responseLength;

    /**
     * Debug traces rebuilt on every exchange: debugHex gets each received byte as a decimal
     * number, and debugText gets the same bytes as upper-cased characters after a "TXT: " prefix.
     */
    public static StringBuffer debugHex = new StringBuffer();
    public static StringBuffer debugText = new StringBuffer();
    public HttpConnection connection = null;

    public HttpRequestTask(int code, ByteArrayOutputStream request)
    {
        this.code = code;
        requestBody = request;
    }

    /**
     * Each handled code pairs a command number with the error byte reported if the exchange
     * throws; for example, code 2 sends command 1 and reports -2.
     */
    public final void run()
    {
        switch (code)
        {
            case 0:
                errorCode = -3;
                sendRequest((short) 125);
                break;

            case 2:
                errorCode = -2;
                sendRequest((short) 1);
                break;

            case 3:
                errorCode = -1;
                sendRequest((short) 3);
                break;

            default:
                break;
        }
    }

    /**
     * Reply layout read here: a 4-byte length that counts the status byte plus the body, then the
     * status byte, then length-1 body bytes. Any exception, including a body shorter than stated,
     * ends in the catch below.
     */
    private void sendRequest(short cmd)
    {
        try
        {
            DataInputStream in;

            switch (code)
            {
                case 0:
                    // Marks a code-0 request as in progress and persists the current totals with
                    // busy=1, so the stored record shows busy=1 unless a later success saves over
                    // it.
                    busy = 1;
                    saveStats();
                default:
                    break;
            }

            in = exchange(cmd, requestBody);
            int length = in.readInt();
            responseCode = in.read();

            if (responseCode == 0)
            {
                switch (code)
                {
                    case 0:
                        busy = 0;
                        // successCount is a byte, so it runs from 127 to -128 and on up to -1.
                        // When it then reaches 0 it is set to 1, so a success never leaves it at
                        // 0.
                        ++successCount;

                        if (successCount == 0)
                        {
                            successCount = 1;
                        }

                        // A success clears the totals and saves them, so the stored stats start
                        // over with busy at 0.
                        resetStats();
                        saveStats();
                    default:
                        break;
                }
            }

            // Example: length 5 means the status plus 4 body bytes. If fewer than 4 bytes remain,
            // the IOException leads to the one-byte error body.
            if (length - 1 > 0)
            {
                if (length - 1 > in.available())
                {
                    throw new IOException();
                }

                byte[] body = new byte[length - 1];

                for (int i = 0; i < body.length; ++i)
                {
                    body[i] = in.readByte();
                }

                responseBody = new ByteArrayInputStream(body);
            }

            in.close();
        }
        catch (Exception e)
        {
            // Failure path: status 6 and a one-byte body holding errorCode, for example -3 for
            // code 0.
            responseCode = 6;

            byte[] errorOnly = new byte[1];
            errorOnly[0] = errorCode;
            responseBody = new ByteArrayInputStream(errorOnly);
        }
    }

    /**
     * Clears the debug traces, builds the header around the caller's bytes and POSTs the framed
     * result. In every case it returns a stream in sendRequest's reply layout, built from the
     * decoded reply, from the raw rest of the reply, or by errorStream.
     */
    private DataInputStream exchange(short cmd, ByteArrayOutputStream out)
    {
        debugHex.delete(0, debugHex.length());
        debugText.delete(0, debugText.length());
        debugText.append("TXT: ");

        DataOutputStream dos = null;
        byte[] body = out.toByteArray();

        try
        {
            connection = (HttpConnection) Connector.open(Mid.serverUrl, Connector.READ_WRITE, true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

            // Sums 6, the three string lengths, two 1s and 8 for the session long. Example: string
            // lengths 4, 3 and 5 give 6+4+1+3+1+5+8 = 28, so a 10-byte body makes totalLength 38.
            int headerOverhead = 6 + Mid.clientId.length() + 1 + Mid.code.length() + 1 + Mid.deviceId.length() + 8;
            int totalLength = headerOverhead + body.length;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos.writeInt(totalLength);
            dos.writeShort(cmd);
            dos.writeByte(0);
            dos.writeByte(0);
            dos.writeByte(protocolVersion);
            dos.write(Mid.encodeString(Mid.clientId));
            dos.write(Mid.encodeString(Mid.code));
            dos.write(Mid.encodeString(Mid.deviceId));
            dos.writeLong(Mid.sessionId);
            dos.write(body);

            // Mid.encode runs over the whole header plus body. contentLength adds the 3 marker
            // bytes and the 4-byte length written below.
            byte[] encoded = Mid.encode(bos.toByteArray());
            int contentLength = 7 + encoded.length;

            connection.setRequestProperty("Content-length", String.valueOf(contentLength));

            // Frame: three 0x05 marker bytes, the payload length, then the payload.
            ByteArrayOutputStream finalBos = new ByteArrayOutputStream();
            dos = new DataOutputStream(finalBos);
            dos.writeByte(5);
            dos.writeByte(5);
            dos.writeByte(5);
            dos.writeInt(encoded.length);
            dos.write(encoded);

            OutputStream os = connection.openDataOutputStream();
            byte[] dataBytes = finalBos.toByteArray();
            os.write(dataBytes, 0, dataBytes.length);

            // dos now wraps finalBos, so closing it only affects in-memory buffers; out is the
            // caller's requestBody.
            dos.close();
            finalBos.close();
            out.close();
            os.flush();
            os.close();

            int respCode = 0;
            if ((respCode = connection.getResponseCode()) == 200)
            {
                responseLength = -1L;
                InputStream is = connection.openInputStream();
                DataInputStream dis = new DataInputStream(is);
                // markerCount counts consecutive bytes equal to 5, and any other byte sets it back
                // to 0, so the input 5 5 7 5 5 5 matches only at its final three bytes.
                int markerCount = 0;
                int read;

                // Skip input until three consecutive 0x05 bytes, then read the length.
                while ((markerCount != 3) && ((read = is.read()) != -1))
                {
                    debugHex.append(read);
                    debugHex.append(" ");
                    debugText.append(Character.toUpperCase((char) read));

                    if (read != 5)
                    {
                        markerCount = 0;
                    }
                    else
                    {
                        ++markerCount;

                        if (markerCount == 3)
                        {
                            // dis wraps the same stream, so this reads the four bytes right after
                            // the third marker; the loop then stops because markerCount is 3.
                            responseLength = dis.readInt();
                        }
                    }
                }

                debugHex.append("-LEN " + responseLength + " ");

                if (responseLength != -1L)
                {
                    // A negative length other than -1 throws and reaches the outer catch, which
                    // gives error detail -5.
                    if (responseLength < 0L)
                    {
                        throw new IOException();
                    }

                    ByteArrayOutputStream payloadBytes = new ByteArrayOutputStream();

                    // If the stream ends early, the copy stops and the shorter payload is decoded
                    // as it is. value is a signed byte, so debugHex shows bytes above 127 as
                    // negative here, unlike in the marker scan.
                    for (long i = 0; i < responseLength; ++i)
                    {
                        int next = is.read();

                        if (next == -1)
                        {
                            break;
                        }

                        byte value = (byte) next;
                        payloadBytes.write(value);
                        debugHex.append(value);
                        debugHex.append(" ");
                        debugText.append(Character.toUpperCase((char) value));
                    }

                    byte[] payload = payloadBytes.toByteArray();
                    byte[] decoded = Mid.decode(payload);
                    // responseLength now reports the decoded size rather than the length field.
                    responseLength = decoded.length;
                    ByteArrayInputStream decodedStream = new ByteArrayInputStream(decoded);
                    dis.close();
                    is.close();
                    return new DataInputStream(decodedStream);
                }

                // Reached when the stream ended before three markers, which leaves nothing more to
                // read, or when the length field was exactly -1; in that second case the rest of
                // the reply is returned without decoding.
                debugHex.append("PWHEADER NOT FOUND");

                ByteArrayOutputStream remaining = new ByteArrayOutputStream();
                int b = 0;

                while ((b = is.read()) != -1)
                {
                    remaining.write(b);
                    debugHex.append(b);
                    debugHex.append(" ");
                    debugText.append(Character.toUpperCase((char) b));
                }

                dis.close();
                is.close();
                ByteArrayInputStream rawStream = new ByteArrayInputStream(remaining.toByteArray());
                return new DataInputStream(rawStream);
            }

            // Any status other than 200 closes the connection and returns error detail -6, and the
            // status is appended to debugHex.
            try
            {
                dos.close();
                connection.close();
            }
            catch (Exception e)
            {
                responseCode = 6;
            }

            debugHex.append("" + respCode);
            return errorStream((byte) -6);
        }
        catch (Exception ex)
        {
            // dos is still null if opening or setting up the connection failed; the resulting
            // exception lands in the inner catch.
            try
            {
                dos.close();
                connection.close();
            }
            catch (Exception e)
            {
                responseCode = 6;
            }

            return errorStream((byte) -5);
        }
    }

    /**
     * Builds a reply in sendRequest's layout: length 2, status 6, then the detail byte.
     * sendRequest reads it as status 6 with a one-byte body, so responseBody ends up holding only
     * the detail, for example -6 for a non-200 status.
     */
    private DataInputStream errorStream(byte errorDetail)
    {
        byte[] errorPayload = new byte[]
        {
            0, 0, 0, 2, 6, errorDetail
        };
        responseBody = new ByteArrayInputStream(errorPayload);
        return new DataInputStream(responseBody);
    }

    /**
     * Reloads the stored record first so the sum starts from it. It then adds elapsed time
     * truncated to whole seconds (2500 ms adds 2) and saves.
     */
    public static void addStats(long elapsedMillis, int hits, int misses, int bonus)
    {
        loadStats();
        totalSeconds += elapsedMillis / 1000L;
        totalHits += hits;
        totalMisses += misses;
        totalBonus += bonus;
        saveStats();
    }

    private static void resetStats()
    {
        totalSeconds = 0L;
        totalHits = 0;
        totalMisses = 0;
        totalBonus = 0;
    }

    /**
     * Layout shared with loadStats: a busy byte, a successCount byte, a long of seconds, then
     * hits, misses and bonus as ints, 22 bytes in all.
     */
    public static void writeStats(DataOutputStream dos) throws IOException
    {
        dos.writeByte(busy);
        dos.writeByte(successCount);
        dos.writeLong(totalSeconds);
        dos.writeInt(totalHits);
        dos.writeInt(totalMisses);
        dos.writeInt(totalBonus);
    }

    /**
     * Errors are only printed, so callers get no signal that a save failed.
     */
    private static void saveStats()
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            writeStats(dos);
            Mid.saveData("hmgs", bos);
            dos.close();
            bos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A missing record or any read error sets every counter to zero and writes that default record
     * back.
     */
    public static void loadStats()
    {
        try
        {
            DataInputStream dis = Mid.openData("hmgs");

            if (dis != null)
            {
                busy = dis.readByte();
                successCount = dis.readByte();
                totalSeconds = dis.readLong();
                totalHits = dis.readInt();
                totalMisses = dis.readInt();
                totalBonus = dis.readInt();
            }
            else
            {
                busy = 0;
                successCount = 0;
                resetStats();
                saveStats();
            }
        }
        catch (Exception e)
        {
            busy = 0;
            successCount = 0;
            resetStats();
            saveStats();
        }
    }
}
