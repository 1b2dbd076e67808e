// Stand-in for the Tencent IM SDK (com.tencent.TIM*): one part of a message.
package com.tencent;

public class TIMElem {
}
