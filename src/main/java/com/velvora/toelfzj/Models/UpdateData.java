/*
 * Serializable marker type with no fields or methods of its own.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class UpdateData implements Serializable {

}
