/*
 * Quartz job that, on each run, looks up the wfLExternporcService bean and hands it to
 * Sinservice.insertWfLExternporcTimerTask, which does the work.
 */
package com.allevel.sais.bpm.timerTask;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.sais.bpm.service.Sinservice;
import com.allevel.sais.bpm.service.WfLExternporcService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class WfLExternporcTimerTask extends QuartzJobBean {



	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		// The bean is looked up again on every run instead of being held in a field.
		WfLExternporcService impl = (WfLExternporcService) BeanFactory.getBean("wfLExternporcService");
		Sinservice.insertWfLExternporcTimerTask(impl);
	}



}
