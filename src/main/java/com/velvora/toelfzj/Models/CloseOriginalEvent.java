/*
 * Class with no fields or methods, so an instance carries meaning only by its type.
 */
package com.velvora.toelfzj.Models;

public class CloseOriginalEvent {
}
