/*
 * Named list type for Link entries; it adds nothing to ArrayList.
 */
package com.fennovan.komakavaliyevideo;

import java.util.ArrayList;

public class Links extends ArrayList<Link>{

}
