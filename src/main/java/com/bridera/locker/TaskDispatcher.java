package com.bridera.locker;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskDispatcher
{
  private static TaskDispatcher instance;
  private static final Object lock = new Object();
  /**
   * With at most one worker, tasks run one at a time in submission order. The queue is unbounded.
   * Core size 0 lets the single thread end after 3 idle seconds.
   */
  private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
  
  private TaskDispatcher() {}
  
  public static TaskDispatcher getInstance()
  {
    synchronized (lock)
    {
      if (instance == null) {
        instance = new TaskDispatcher();
      }
      return instance;
    }
  }
  
  /**
   * Silently drops the task when the executor is shut down or terminating, or when it rejects the
   * task.
   */
  public void execute(Runnable runnable)
  {
    synchronized (lock)
    {
      if ((!this.executor.isShutdown()) && (!this.executor.isTerminated()) && (!this.executor.isTerminating())) {
        try
        {
          this.executor.execute(runnable);
        }
        catch (Exception e) {}
      }
    }
  }
  
  public void post(Runnable runnable)
  {
    execute(runnable);
  }
  
  public void addTask(Runnable runnable)
  {
    execute(runnable);
  }
}
