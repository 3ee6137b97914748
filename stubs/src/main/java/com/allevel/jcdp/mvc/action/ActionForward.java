/* Stand-in for the platform's forward: the actions here write their answer themselves and forward nowhere. */
package com.allevel.jcdp.mvc.action;

public class ActionForward {
}
