/* Stand-in for the platform's action form: the actions here take their values from the request. */
package com.allevel.jcdp.mvc.action;

public class ActionForm {
}
