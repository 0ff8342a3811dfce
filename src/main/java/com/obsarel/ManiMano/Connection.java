/*
 * Posts a SOAP request over HTTP or HTTPS and reads the reply. connect() sends the body, reads a
 * 200 response fully into responsData, sets the connected flag and hands the bytes to
 * OutputXMLGenerator. getResponseData and isConnected report that state afterwards and stay at
 * null and false if no 200 response was read. connect() catches its exceptions and prints them, so
 * callers learn of failure only through those two methods.
 */
package com.obsarel.ManiMano;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.w3c.dom.Document;

	public class Connection  {
		private String url = null;
		private String soapRequest = null;
		private String responsData = null;
		private String property = null;
		private String soapAction=null;
		private boolean connecting;
		/**
		 * Set by the first retry, so each Connection instance resends at most once over its
		 * lifetime.
		 */
		private boolean retried;
		final String NAMESPACE = "http://tempuri.org/";
		Context context;
		
		public Connection(String url, String req, String soapActionStr,String prop){
			this.url = url;
			this.soapRequest = req;
			this.property = prop;
			this.context = context;
			this.soapAction=soapActionStr;
		}
		public boolean isConnected(){
			return connecting;
		}

		public void connect(){
			HttpURLConnection httpConn=null;
			InputStream input =null;
			OutputStream output=null;
			boolean inputOpened=false;
			try {
				URL urload = new URL(url);
				// Any scheme other than http is opened as HTTPS.
				if(urload.getProtocol().toLowerCase().equals("http")){
					httpConn = (HttpURLConnection) urload.openConnection();
				}
				else{
					httpConn = (HttpsURLConnection) urload.openConnection();
				}
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("SOAPAction", this.soapAction);
				httpConn.setRequestProperty("Content-Type",
					"text/xml; charset=utf-8");
				// Measured with the same getBytes() call used for writing, so the header matches
				// the bytes sent; for example a four-character ASCII body gives "4".
				String clen = Integer.toString(this.soapRequest.getBytes().length);
				httpConn.setRequestProperty("Content-Length", clen);
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
				httpConn.connect();
				output = httpConn.getOutputStream();				
				output.write(this.soapRequest.getBytes());
				output.flush();
				int rc = httpConn.getResponseCode();
				// -1 means no valid HTTP status was read. In that case the whole request is sent
				// once more by a recursive call.
				if(rc==-1 && !retried){
					retried = true;
					connect();
					return;
				}
				System.out.println("-------request data----------"+this.soapRequest);
				System.out.println(httpConn.getResponseMessage()+" -------resp code-------------"+ rc);
				// Other codes, including 500, leave responsData null and the connected flag false.
				if (rc == 200) {
					input =  httpConn.getInputStream();
					inputOpened = true;
					// Bytes are collected before decoding, so a character split between two reads
					// stays whole.
					ByteArrayOutputStream msg = new ByteArrayOutputStream();
					byte[] data = new byte[1024];
					int size = 0 ;

					while(true){
						int len = input.read(data);
						if(-1 == len)
							break;
						msg.write(data,0,len);
						size+=len;
					}
					responsData = msg.toString();
					this.connecting= true;
					System.out.println("-------response data--------"+responsData);
					parseResponse(responsData.getBytes());
				}
				else
					if(rc==500){
						System.out.println("server error");
					}
			} catch (SocketTimeoutException ste) {
				ste.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Each close sits in its own try so one failing close does not skip the others.
				if(httpConn!=null)
					try {
						httpConn.disconnect();
					} catch (Exception e) {
					}
				if(inputOpened)
					try {
						input.close();
					} catch (Exception e) {
					}
				if(output!=null)
					try {
						output.close();
					} catch (Exception e) {
					}
			}
		}
			
		/**
		 * Exceptions from building or reading the document are printed and dropped, so a bad reply
		 * still leaves connect() marked as connected.
		 */
		private void parseResponse(byte[] data){
			try{
			OutputXMLGenerator opXMLGen = new OutputXMLGenerator();
			Document doc = opXMLGen.getDocument(data);

			opXMLGen.getLoginResponseData(doc);
		}
		catch(Exception ex){System.out.println("Droid exception "+ex.toString());}
		}
		public byte[] getResponseData(){
			return responsData!=null?responsData.getBytes():null;
		}

	}
