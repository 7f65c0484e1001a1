/*
 * Keeps a TCP session with the POS server. connect asks MemberSettingsApi for a socket port, and
 * on either the reply or an error a background thread opens a socket to AppConfig's host. Every
 * request goes through sendAndStartTimeout, which writes a CommandPackage and arms a 10-second
 * timer. A read task polls every 100 ms and passes each received command to commandListener, which
 * cancels that timer and chooses the next request. The flags handshakeSent, linkEstablished,
 * connected and idle are shared by the socket thread and the timer threads, and decide whether the
 * listener gets onSocketResult or onSocketError.
 */
package app.pos;

import app.api.MemberSettingsApi;
import app.resources.AppConfig;
import app.socket.CommandListener;
import app.socket.TcpSocketListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.pojo.CommandPackage;
import com.cyvetec.iloyalty.pojo.SocketPort;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.util.PurchaseOnlineXMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class PosSocketClient extends TillIdLookup{
    protected final static char[] hexDigits = "0123456789ABCDEF"
            .toCharArray();
    private final int port = 30002;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    private Timer purchaseTimer;
    private Timer readTimer;
    private Timer heartbeatTimer;
    private boolean handshakeSent;
    private boolean readEnabled;
    private boolean linkEstablished;
    /**
     * Starts true, is cleared by connect, and is set back to true on connection failure, on the
     * final timeout, or on the -127 command.
     */
    private boolean idle = true;
    private boolean connected;
    private TcpSocketListener listener;
    private String tillId;

    public static PosSocketClient getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * One object serves as both the Volley success listener and the error listener. A successful
     * response is cast to SocketPort.
     */
    private class ResponseHandler implements com.android.volley.Response.Listener, Response.ErrorListener{

        @Override
        public void onResponse(Object response) {
            handlePort((SocketPort)response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            handleRequestError(error);
        }

        public void handlePort(SocketPort port){
            handleSocketPort(port);
        }
    }


    private static abstract class InstanceHolder {
        public static PosSocketClient instance = new PosSocketClient();
    }

    /**
     * When the port lookup fails, the client still connects, falling back to the port configured
     * in AppConfig.
     */
    private void handleRequestError(VolleyError error) {
        connectSocket(AppConfig.getServerPort());
    }

    private void handleSocketPort(SocketPort port) {
        connectSocket(port.getSocketPort());
    }

    /**
     * A chunk shorter than 4 bytes makes the array copies throw. Only getCommand's result reaches
     * commandListener; the prefix and content go no further.
     */
    private void readResponse(){
        try {
            byte[] buffer_chunk = readChunk(inputStream);

            // layout: 3-byte prefix, 1-byte command, then the content
            byte[] prefix = new byte[3];
            System.arraycopy(buffer_chunk, 0, prefix, 0, 3);

            byte[] command = new byte[1];
            System.arraycopy(buffer_chunk, 3, command, 0, 1);

            byte[] content = new byte[buffer_chunk.length - 4];
            System.arraycopy(buffer_chunk, 4, content, 0, buffer_chunk.length - 4);

            CommandPackage commandPackage = new CommandPackage(prefix, command, content);
            commandListener.onCommand( commandPackage.getCommand());
        }catch (IOException e){
            LogController.log("IOException "+e);
        }
    }

    /**
     * readEnabled is false during the write so the read task skips polling while the request is
     * going out. The single-shot timer fires after 10 seconds unless commandListener cancels it
     * first. On the first expiry it sends request 1 and sets handshakeSent. On a later expiry it
     * stops the read loop, frees the client and reports based on connected.
     */
    private void sendAndStartTimeout(byte requestCode, String xmlRequest){
        LogController.log("purchaseTimerLogic()");

        readEnabled = false;
        sendRequest(requestCode, xmlRequest);
        readEnabled = true;

        TimerTask purchaseTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(!handshakeSent){
                    handshakeSent = true;
                    sendRequest((byte) 1, PurchaseOnlineXMLUtil.createGeneralXML());
                }else {
                    if(readTimer != null){
                        readTimer.cancel();
                        readTimer.purge();
                        readTimer = null;
                    }
                    idle = true;
                    if(connected) {
                        listener.onSocketResult();
                    }else{
                        listener.onSocketError();
                    }
                }
            }
        };
        purchaseTimer = new Timer();
        purchaseTimer.schedule(purchaseTimerTask, 10000L); //10 second timeout

    }

    /**
     * Runs at once and then every 100 ms on its own Timer thread. It reads only when readEnabled
     * is set and bytes are available, so readChunk is not entered on an empty stream.
     */
    private void startReadLoop(){
        LogController.log("readData()");
        TimerTask readTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (readEnabled){
                    try {
                        if (inputStream != null && inputStream.available() > 0) {
                            readResponse();
                        }
                    }catch (IOException e){
                        LogController.log("inputStream available "+e);
                    }
                }
            }
        };
        readTimer = new Timer();
        readTimer.schedule(readTimerTask, 0, 100);
    }

    public void setListener(TcpSocketListener listener) {
        this.listener = listener;
    }

    public boolean isIdle(){ return idle;}

    /**
     * Stores the till id that the -128 reply later sends as request 3. The socket itself opens
     * only after the port lookup returns.
     */
    public void connect(String till_id){
        idle = false;
        tillId = till_id;
        registerResponseHandler();
    }

    private void connectSocket(int portNumber) {
        Thread socketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket(AppConfig.getServerHost(), portNumber);
                }catch (UnknownHostException e){
                    // no link: the client is free again and sends nothing on a dead or old socket
                    idle = true;
                    listener.onSocketError();
                    return;
                }catch (IOException e){
                    idle = true;
                    listener.onSocketError();
                    LogController.log("setupSocket [newSocket] IOException "+e);
                    return;
                }catch (Exception e){
                    idle = true;
                    listener.onSocketError();
                    LogController.log("setupSocket [newSocket] Exception "+e);
                    return;
                }

                // Failures while setting up the streams are only logged, and execution still goes
                // on to send the first request.
                try {
                    socket.setReceiveBufferSize(1024);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                }catch (SocketException e){
                    LogController.log("setupSocket [setInputOutputStream] SocketException "+e);
                }catch (IOException e){
                    LogController.log("setupSocket [setInputOutputStream] IOException "+e);
                }catch (Exception e){
                    LogController.log("setupSocket [setInputOutputStream] Exception "+e);
                }

                // Request 0 is sent and its timeout armed before the read loop starts. A fast
                // reply waits in the stream until the first poll.
                sendAndStartTimeout((byte) 0, PurchaseOnlineXMLUtil.createGeneralXML());
                startReadLoop();
            }
        });
        socketThread.start();
    }

    private void registerResponseHandler() {
        ResponseHandler responseHandler = new ResponseHandler();
        MemberSettingsApi.getInstance().getSocketPort(responseHandler, responseHandler);

    }

    /**
     * Acts only while purchaseTimer is non-null, that is, while a sent request awaits its reply. A
     * reply arriving with no timer pending is ignored. The pending timeout is cancelled before the
     * next request is chosen.
     */
    CommandListener commandListener = new CommandListener() {
        @Override
        public void onCommand(byte messageId) {
            if(purchaseTimer != null) {
                purchaseTimer.purge();
                purchaseTimer.cancel();
                purchaseTimer = null;

                switch (messageId) {
                    case -126:
                        // Until the link is established, a one-shot task is scheduled 60 seconds
                        // out, only if none exists yet, which resends request 1. Request 2 is then
                        // sent straight away.
                        if (!linkEstablished) {
                            if (heartbeatTimer == null){
                                heartbeatTimer = new Timer();
                                TimerTask heartbeatTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (purchaseTimer != null) {
                                            purchaseTimer.purge();
                                            purchaseTimer.cancel();
                                            purchaseTimer = null;
                                        }
                                        sendAndStartTimeout((byte) 1, PurchaseOnlineXMLUtil.createGeneralXML());
                                    }
                                };
                                heartbeatTimer.schedule(heartbeatTimerTask, 60000L);
                            }
                            sendAndStartTimeout((byte) 2, null);
                        }
                        break;
                    case -125:
                        sendAndStartTimeout((byte) 2, null);
                        break;
                    case -124:
                        // Marks the session connected and cancels the pending 60-second task. It
                        // sets handshakeSent before request 1, so a later timeout ends the session
                        // instead of sending another request 1.
                        linkEstablished = true;
                        heartbeatTimer.cancel();
                        heartbeatTimer.purge();
                        heartbeatTimer = null;
                        connected = true;
                        sendAndStartTimeout((byte) 4, null);
                        handshakeSent = true;
                        sendAndStartTimeout((byte) 1, PurchaseOnlineXMLUtil.createGeneralXML());
                        break;
                    case -123:
                        handshakeSent = true;
                        sendAndStartTimeout((byte) 1, PurchaseOnlineXMLUtil.createGeneralXML());
                        break;
                    case -128:
                        LogController.log("connectResponse success??");
                        sendAndStartTimeout((byte) 3, PurchaseOnlineXMLUtil.createtillIdXML(tillId));
                        break;
                    case -127:
                        // Tears the session down: stops polling, reports the outcome, clears every
                        // flag and cancels the heartbeat so the next connect starts from a clean
                        // state.
                        LogController.log("actually disconnect");
                        if(readTimer != null){
                            readTimer.cancel();
                            readTimer.purge();
                            readTimer = null;
                        }
                        idle = true;
                        if(connected) {
                            listener.onSocketResult();
                        }else{
                            listener.onSocketError();
                        }
                        readEnabled = false;
                        linkEstablished = false;
                        handshakeSent = false;
                        connected = false;
                        if(heartbeatTimer != null) {
                            heartbeatTimer.cancel();
                            heartbeatTimer.purge();
                            heartbeatTimer = null;
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private PosSocketClient(){

    }

    private void writePackage(CommandPackage commandPackage) throws IOException{
        outputStream.write(commandPackage.getFullByteArray());
    }

    /**
     * Write failures are logged and swallowed, so only the caller's timeout notices a lost
     * request. An UnsupportedEncodingException from building the package is rethrown unchecked.
     */
    private void sendRequest(byte commandCode, String xmlRequest){
        LogController.log("socketRequest requestCode "+commandCode);
        try {
            CommandPackage commandPackage = new CommandPackage(commandCode, xmlRequest);
            try {
                writePackage(commandPackage);
            } catch (IOException e) {
                LogController.log("sendData IOException "+e);
            }catch (Exception e){
                LogController.log("sendData Exception "+e);
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e) ;
        }
    }

    /**
     * Returns exactly the bytes from one read of up to 1024 bytes. A message split across reads is
     * not reassembled here.
     */
    public static byte[] readChunk(InputStream inputStream) throws IOException{
        byte[] buf = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(buf, 0,
                inputStream.read(buf));

        byte[] rv = byteArrayOutputStream.toByteArray();
        return rv;
    }

    /**
     * Sends request 5 with the general XML and arms the usual 10-second timeout.
     */
    public void sendPing(){
        sendAndStartTimeout((byte) 5, PurchaseOnlineXMLUtil.createGeneralXML());
    }

}
