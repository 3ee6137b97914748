/*
 * Concrete transition that adds nothing to AbstractITransition, so it can be instantiated.
 */
package com.allevel.sais.bpm.define.entity.transition;

public class ComonTransition extends AbstractITransition {
  public ComonTransition() {
    super();
  }
}
