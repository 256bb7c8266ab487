/*
 * Keeps a static registry of live Jobs, indexed by tsid, by the Job itself, by type and by jober,
 * plus an insertion-ordered list, all changed under the class lock. add indexes a job and starts
 * it. The remove overloads find a job by type, jober or reference, stop it and drop it from every
 * index, and clear stops all jobs and empties everything. The type and jober maps hold one job per
 * key, so a newer job with the same key replaces the older one there while the older stays in the
 * list and the tsid map.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.Job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobMgr {
    public static Map<JobType, Job> jobs_key_type = new HashMap<JobType, Job>();
    public static Map<Job, String> jobs_key_job = new HashMap<Job, String>();
    public static Map<String, Job> jobs_key_tsid = new HashMap<String, Job>();

    public static Map<Object, Job> jobs_key_jober = new HashMap<Object, Job>();

    public static List<Job> jobs_list = new ArrayList<Job>();

    public synchronized static String add(Job job) {
        try {
            // Caps the list: with 1001 entries the oldest job is stopped and removed first, so the
            // list is back at 1001 after this add.
            if (jobs_list.size() > 1000) {
                remove(jobs_list.get(0), false);
            }
            jobs_list.add(job);
            jobs_key_job.put(job, job.tsid);
            jobs_key_tsid.put(job.tsid, job);

            jobs_key_type.put(job.type, job);

            jobs_key_jober.put(job.jober, job);
            job.start();
            return job.tsid;
        } catch (Exception ex) {

        }
        // Reached only after an exception was swallowed above, so callers get an empty tsid.
        return "";

    }

    public synchronized static void clear() {
        try {
            for (Job job : new ArrayList<Job>(jobs_list)) {
                job.stop(false);
            }
            jobs_key_job.clear();
            jobs_key_tsid.clear();
            jobs_key_jober.clear();
            jobs_key_type.clear();
            jobs_list.clear();
        } catch (Exception ex) {
        }
    }

    public synchronized static void remove(JobType type) {
        try {
            Job job = jobs_key_type.remove(type);
            if (job != null) {
                job.stop(false);
                jobs_key_tsid.remove(job.tsid);
                jobs_key_job.remove(job);
                // The two-argument remove drops the entry only if it still maps to this job, so a
                // newer job under the same key survives.
                jobs_key_jober.remove(job.jober, job);
                jobs_list.remove(job);
            }
        } catch (Exception ex) {
        }
    }

    public synchronized static void remove(Object jober) {
        try {
            if (jober == null) {
                return;
            }
            Job job = jobs_key_jober.remove(jober);
            if (job != null) {
                job.stop(false);
                jobs_key_tsid.remove(job.tsid);
                jobs_key_job.remove(job);
                jobs_key_type.remove(job.type, job);
                jobs_list.remove(job);
            }

        } catch (Exception ex) {
        }
    }

    public synchronized static void remove(Job job, boolean isTriggerTimeout) {
        try {
            if (job == null) {
                return;
            }
            jobs_key_job.remove(job);
            job.stop(isTriggerTimeout);
            jobs_key_tsid.remove(job.tsid);
            jobs_key_jober.remove(job.jober, job);
            jobs_key_type.remove(job.type, job);
            jobs_list.remove(job);
        } catch (Exception ex) {
        }
    }
}
