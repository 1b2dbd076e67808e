// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): an error of a speech session.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
