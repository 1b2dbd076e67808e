/*
 * Declares no fields, so an instance holds no data of its own.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HuodongData implements Serializable {

}
