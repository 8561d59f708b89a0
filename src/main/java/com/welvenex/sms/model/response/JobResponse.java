/*
 * Holds a list of Job entities, read through a getter.
 */
package com.welvenex.sms.model.response;

import com.welvenex.sms.model.entity.Job;

import java.util.List;

public class JobResponse {

    private List<Job> jobList;

    public List<Job> getJobList() { return jobList; }
}
