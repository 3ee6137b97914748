/*
 * Quartz job that, on each run, fetches the wfLExternporcService bean and passes it to
 * Sinservice.insertStartProc. It uses the same bean name as WfLExternporcTimerTask but calls a
 * different Sinservice method.
 */
package com.allevel.sais.bpm.timerTask;

import com.allevel.jcdp.cfg.BeanFactory;
import com.allevel.sais.bpm.service.Sinservice;
import com.allevel.sais.bpm.service.WfLExternporcService;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class topWfLExternporcTimerTask extends QuartzJobBean {


	/**
	 *义:监控数据启动流程
	 */

	@Override
	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		WfLExternporcService impl = (WfLExternporcService) BeanFactory.getBean("wfLExternporcService");
		Sinservice.insertStartProc(impl);
	}



}
