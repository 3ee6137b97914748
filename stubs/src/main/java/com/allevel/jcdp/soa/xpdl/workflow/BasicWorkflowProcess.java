/* Stand-in for the platform's XPDL model: a workflow process with its participants, activities and transitions. */
package com.allevel.jcdp.soa.xpdl.workflow;

import com.allevel.jcdp.soa.xpdl.Package;
import com.allevel.jcdp.soa.xpdl.activity.Activity;
import com.allevel.jcdp.soa.xpdl.participant.BasicParticipant;
import com.allevel.jcdp.soa.xpdl.transition.BasicTransition;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class BasicWorkflowProcess {

    private final List participants = new ArrayList();
    private final List activities = new ArrayList();
    private final List transitions = new ArrayList();

    public BasicWorkflowProcess(Element element) {
        for (Element participant : Package.children(element, "Participants", "Participant")) {
            participants.add(new BasicParticipant(participant));
        }
        for (Element activity : Package.children(element, "Activities", "Activity")) {
            activities.add(new Activity(activity));
        }
        for (Element transition : Package.children(element, "Transitions", "Transition")) {
            transitions.add(new BasicTransition(transition));
        }
    }

    public List getParticipants() {
        return participants;
    }

    public List getActivities() {
        return activities;
    }

    public List getTransitions() {
        return transitions;
    }
}
