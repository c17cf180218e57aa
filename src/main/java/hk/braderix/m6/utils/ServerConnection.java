/*
 * Runs a line-based text client over one TCP socket and records its condition as an int state code
 * instead of throwing. connect resolves the host, connects with a 3-second timeout and sets a
 * 3-second read timeout. It then wraps the socket streams in a PrintWriter and a BufferedReader
 * that write and readLine use. Failures in connect, write and readLine are logged and turned into
 * error states. If write or readLine is called before a successful connect, the writer or reader
 * is null, so the call fails inside its try and ends in an error state.
 */
package hk.braderix.m6.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ServerConnection {
    /**
     * State codes kept in the state field. Each one is distinct.
     */
    public static int defaultState=0;
    public static int connectedState=1;
    public static int connectingState = 2;
    public static int connectErrorState = 3;
    public static int writeErrorState = 4;
    public static int readErrorState = 5;
    public static int closedState = 6;
    public static int disconnectedState = 7;

    /**
     * Starts at defaultState. It moves to connecting, then connected or connectErrorState. A
     * failed write or read sets writeErrorState or readErrorState. disconnect sets closedState and
     * then disconnectedState.
     */
    private int state;

    private String host;
    private int port;

    private Socket socket;
    private PrintWriter writer;
    private BufferedReader reader;

    public  ServerConnection(String host, int port){
        this.host=host;
        this.port=port;
        this.state = defaultState;
    }

    /**
     * Does nothing and returns the current state when the connection is already closed or
     * disconnected. Otherwise it closes the writer, then the reader, then the socket, ignores any
     * close error, clears each field and returns disconnectedState.
     */
    public int disconnect(){
        if(this.state==ServerConnection.closedState || this.state == ServerConnection.disconnectedState){
            return this.state;
        }
        this.state=ServerConnection.closedState;
        if(this.writer!=null){
            try{
                this.writer.close();
            }catch(Exception e){

            }
            this.writer=null;
        }
        if(this.reader!=null){
            try{
                this.reader.close();
            }catch(Exception e){

            }
            this.reader=null;
        }
        if(this.socket!=null){
            try{
                this.socket.close();

            }catch(Exception e){

            }
            this.socket=null;
        }
        state = ServerConnection.disconnectedState;
        return this.state ;
    }
    /**
     * Returns at once if a connection is open or under way. From every other state, including the
     * error states, it reconnects. The result is either connectedState or connectErrorState.
     */
    public int connect(){
        if(this.state==ServerConnection.connectingState || this.state == ServerConnection.connectedState){
            return this.state;
        }

        // A socket left open by an earlier error is released before the new one.
        disconnect();
        try {
            this.socket = new Socket();
            // DNS lookup can throw UnknownHostException. The catch below handles it as a connect
            // error.
            InetAddress host = InetAddress.getByName(this.host);
            InetSocketAddress socketAddress = new InetSocketAddress(host, this.port);

            this.state = ServerConnection.connectingState;
            // The timeout is 3 * 1000 = 3000 ms. Past it, connect throws and the state becomes
            // connectErrorState.
            this.socket.connect(socketAddress, 3 * 1000);
            // With this read timeout, readLine blocks for at most 3 s. It then throws
            // SocketTimeoutException, which the catch in readLine turns into readErrorState.
            this.socket.setSoTimeout(3 * 1000);
            // This PrintWriter does not auto-flush, so write flushes after each line. The reader
            // decodes with the platform default charset.
            this.writer = new PrintWriter(this.socket.getOutputStream());
            this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            state = ServerConnection.connectedState;
        }catch(Exception e){
            AppLogger.logException("client socket error", e);
            state = ServerConnection.connectErrorState;
        }
        return this.state;
    }
    /**
     * Returns null both when the peer closes the stream and when an error occurs. Only the error
     * case changes the state, to readErrorState.
     */
    public String readLine(){
        try{
            return this.reader.readLine();
        }catch(Exception e){
            AppLogger.logException("socket read error", e);
            this.state = ServerConnection.readErrorState;
        }
        return null;
    }
    /**
     * Sends the text followed by "\n". A later successful write does not clear an earlier
     * writeErrorState.
     */
    public void write(String line){
        try{
            this.writer.write(line +"\n");
            this.writer.flush();
            // PrintWriter keeps its own IOException; checkError reports it.
            if(this.writer.checkError()){
                throw new IOException("write failed");
            }
        }catch(Exception e){
            AppLogger.logException("socket write error", e);
            this.state = ServerConnection.writeErrorState;
        }
    }


}
