/*
 * Serializable marker type; it declares no fields or methods.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class UserSeatBean implements Serializable {

}
